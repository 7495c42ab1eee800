package com.zalveren.core.ui.theme

import androidx.compose.ui.graphics.Color

/** Warnings that are not errors: pending KYC, prescription review. */
val warningAmber = Color(0xFFB26A00)
