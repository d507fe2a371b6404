/*
 * Packs the six InvoicePresentation fields into one semicolon-separated string in a fixed order
 * and rebuilds the object by position.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.entities.evolve.InvoicePresentation

object PresentationConverter {

    @JvmStatic
    @TypeConverter
    fun fromPresentationToString(presentation: InvoicePresentation?): String {
        // A null presentation is stored as an empty string.
        return if (presentation != null) {
            val strBuilder = StringBuilder()
            // Null fields are appended as the text "null", which getIfNotNull turns back into null
            // when reading.
            strBuilder.append(presentation.imageLogoSrc)
            strBuilder.append(DELIMITER)
            strBuilder.append(presentation.imageBannerSrc)
            strBuilder.append(DELIMITER)
            strBuilder.append(presentation.themePrimaryColor)
            strBuilder.append(DELIMITER)
            strBuilder.append(presentation.themeLayout)
            strBuilder.append(DELIMITER)
            strBuilder.append(presentation.themeFontName)
            strBuilder.append(DELIMITER)
            strBuilder.append(presentation.imageBannerPosition)
            strBuilder.toString()
        } else ""
    }

    @JvmStatic
    @TypeConverter
    fun fromStringToPresentation(value: String): InvoicePresentation {
        // Positions missing from a short string come back as null through getOrNull; an empty
        // string yields one empty first field and nulls elsewhere.
        val strValues = value.split(DELIMITER)
        // The sixth field is parsed with toLong, so it must hold digits, be absent or be "null".
        return InvoicePresentation(
            getIfNotNull(strValues.getOrNull(0)),
            getIfNotNull(strValues.getOrNull(1)),
            getIfNotNull(strValues.getOrNull(2)),
            getIfNotNull(strValues.getOrNull(3)),
            getIfNotNull(strValues.getOrNull(4)),
            getIfNotNull(strValues.getOrNull(5))?.toLong()
        )
    }

    private fun getIfNotNull(s: String?): String? {
        return if (s != "null") s else null
    }
}

private const val DELIMITER = ";"
