/*
 * Translates country and province names between two parallel string-array resources, pairing
 * entries by index, and picks the province arrays by country name. Each lookup reloads both arrays
 * and rebuilds the map. An unknown name or an array id of 0 returns the input string unchanged.
 */
package com.evvivel.andromeda.util

import android.content.res.Resources
import androidx.annotation.ArrayRes
import com.evvivel.andromeda.R

object RegionNameResolver {
    private fun loadStringArray(resources: Resources, @ArrayRes arrayId: Int): Array<String> {
        return resources.getStringArray(arrayId)
    }

    private fun buildTranslationMap(realArray: Array<String>, translatedArray: Array<String>): HashMap<String, String> {
        val result = HashMap<String, String>()
        // Arrays of unequal length are paired only up to the shorter one, and the extra entries
        // are ignored. If a key appears twice, the pairing with the higher index wins, because
        // each later put overwrites the earlier one.
        val arraysLength = Math.min(realArray.size, translatedArray.size)
        for (i in 0 until arraysLength) {
            result.put(realArray[i], translatedArray[i])
        }
        return result
    }

    @ArrayRes
    @JvmStatic
    fun getProvincesArrayId(realCountryName: String?): Int {
        // Matching uses these exact English names. Any other value, including null, gives 0, which
        // toRealName and localize treat as no array.
        when (realCountryName) {
            "United States"-> {
                return R.array.us_states
            }
            "Canada"-> {
                return R.array.ca_provinces
            }
            "Australia"-> {
                return R.array.au_states
            }
        }
        return 0
    }

    @ArrayRes
    @JvmStatic
    fun getProvinceKeysArrayId(realCountryName: String?): Int {
        when (realCountryName) {
            "United States"-> {
                return R.array.us_states_keys
            }
            "Canada"-> {
                return R.array.ca_provinces_keys
            }
            "Australia"-> {
                return R.array.au_states_keys
            }
        }
        return 0
    }

    @JvmStatic
    fun localizeCountryName(realCountryName: String, resources: Resources): String {
        // Here the countries_keys array supplies the names being looked up and the countries array
        // supplies the results, so the name at index 5 of countries_keys returns index 5 of
        // countries.
        return localize(realCountryName, resources, R.array.countries, R.array.countries_keys)
    }

    @JvmStatic
    fun localizeProvinceName(realCountryName: String, realProvinceName: String, resources: Resources): String {
        val provinceKeysArrayId = getProvinceKeysArrayId(realCountryName)
        val provincesArrayId = getProvincesArrayId(realCountryName)

        // For a country other than the three handled, both ids are 0, so the province name comes
        // back unchanged.
        return localize(realProvinceName, resources, provincesArrayId, provinceKeysArrayId)
    }

    @JvmStatic
    fun toRealName(translatedString: String, res: Resources, @ArrayRes translatedArrayId: Int, @ArrayRes realArrayId: Int): String {
        if (realArrayId == 0 || translatedArrayId == 0) {
            return translatedString
        }

        val translatedArray = loadStringArray(res, translatedArrayId)
        val realArray = loadStringArray(res, realArrayId)

        // The arguments are passed translated-first, so this map goes from translated names back
        // to real ones, the reverse of localize.
        val map = buildTranslationMap(translatedArray, realArray)

        return map[translatedString]?: translatedString
    }

    @JvmStatic
    fun localize(realString: String, res: Resources, @ArrayRes translatedArrayId: Int, @ArrayRes realArrayId: Int): String {
        if (realArrayId == 0 || translatedArrayId == 0) {
            return realString
        }

        val realArray = loadStringArray(res, realArrayId)
        val translatedArray = loadStringArray(res, translatedArrayId)

        val map = buildTranslationMap(realArray, translatedArray)

        return map[realString]?: realString
    }
}
