package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

/**
 * Theme and image settings for an invoice. Each field uses the same name for its JSON key and its
 * Room column, so renaming one side alone breaks the mapping.
 */
data class InvoicePresentation(

    /* image of the company logo */
    @SerializedName("image_logo_src")
    @ColumnInfo(name = "image_logo_src")
    var imageLogoSrc:String? = null,

    /* image of the banner */
    @SerializedName("image_banner_src")
    @ColumnInfo(name = "image_banner_src")
    var imageBannerSrc:String? = null,

    @SerializedName("theme_primary_color")
    @ColumnInfo(name = "theme_primary_color")
    var themePrimaryColor:String? = null,

    @SerializedName("theme_layout")
    @ColumnInfo(name = "theme_layout")
    var themeLayout:String? = null,

    @SerializedName("theme_font_name")
    @ColumnInfo(name = "theme_font_name")
    var themeFontName:String? = null,

    @SerializedName("image_banner_position_y")
    @ColumnInfo(name = "image_banner_position_y")
    var imageBannerPosition:Long? = null

    ) {

    /**
     * The match is exact and case-sensitive, so a null layout or any other layout name gives
     * false.
     */
    fun isModernLayout():Boolean{
        return (themeLayout == "modern")
    }

    /* returns the url of the logo, resolving relative paths against the api host */
    fun getLogoURL(live:Boolean):String?{

        // if empty, dont process
        if (imageLogoSrc == null) return null

        // if blank space, dont process
        val trimSrc = imageLogoSrc!!.trim()
        // A source that is only whitespace is treated like null, so no URL is ever built from
        // blanks.
        if (trimSrc.isEmpty()) return null


        // if a local path is provided instead of a remote one, return immediately
        if (imageLogoSrc!!.startsWith("file://")) return trimSrc

        // if we have a valid logo url, return it immediately
        if (imageLogoSrc!!.startsWith("https://api.invoicing.example")
            || imageLogoSrc!!.startsWith("https://api.staging.invoicing-env.example")
            || imageLogoSrc!!.startsWith("https://my.invoicing.example")
            || imageLogoSrc!!.startsWith("https://my.staging.invoicing-env.example")) return trimSrc

        // relative path: prefix it with the api host
        return if (live){
            "https://api.invoicing.example${trimSrc}"
        }else "https://api.staging.invoicing-env.example${trimSrc}"
    }
}
