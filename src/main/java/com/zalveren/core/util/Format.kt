package com.zalveren.core.util

import java.math.BigDecimal
import java.text.NumberFormat
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val indian = Locale("en", "IN")
private val timestampFormat = DateTimeFormatter.ofPattern("d MMM, h:mm a", indian)

/** 123450 paise → "₹1,234.50". */
fun formatPaise(paise: Long): String {
    val format = NumberFormat.getNumberInstance(indian).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }
    return "₹" + format.format(BigDecimal.valueOf(paise, 2))
}

/** An ISO-8601 timestamp in the device's zone, "5 Mar, 2:30 pm"; text that is not one is shown as it is. */
fun formatTimestamp(iso: String): String = runCatching {
    OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault()).format(timestampFormat)
}.getOrDefault(iso)

/** A wire status for people: "out_for_delivery" → "Out for delivery". */
fun humanStatus(status: String): String =
    status.replace('_', ' ').replaceFirstChar { it.uppercase() }

/** Rupees typed by a person ("49", "49.5", "49.50") → paise; null for anything else. */
fun rupeesToPaise(text: String): Long? {
    val t = text.trim()
    if (!t.matches(Regex("""\d{1,9}(\.\d{1,2})?"""))) return null
    return BigDecimal(t).movePointRight(2).longValueExact()
}

/** Paise as rupees for an input field, which rupeesToPaise reads back to the same paise. */
fun paiseToRupeesInput(paise: Long): String =
    BigDecimal.valueOf(paise, 2).stripTrailingZeros().toPlainString()
