/*
 * Lists the periods the earnings screen can show; days is how far before today the period starts,
 * so Week (6) covers today and six earlier dates.
 */
package com.zalveren.merchant.ui.earnings

enum class EarningsRange(val label: String, val days: Long) {
    Today("Today", 0),
    Week("7 days", 6),
    Month("30 days", 29),
}
