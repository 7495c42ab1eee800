package com.zalveren.merchant.data.local

import androidx.room.TypeConverter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Keeps a list of strings (image URLs or file keys) in one text column, as a JSON array. */
class Converters {
    @TypeConverter
    fun fromList(list: List<String>): String = Json.encodeToString(list)

    @TypeConverter
    fun toList(text: String): List<String> = Json.decodeFromString(text)
}
