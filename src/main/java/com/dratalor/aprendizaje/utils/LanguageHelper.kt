/*
 * Applies a chosen locale to the app's resources and picks the localized text of a title stored as
 * JSON.
 */
package com.dratalor.aprendizaje.utils

import android.content.Context

import com.google.gson.Gson
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.LanguageModel

import java.util.Locale

object LanguageHelper {
  fun setAppLocale(localeCode: String, context: Context): Locale {
    val res = context.resources
    val dm = res.displayMetrics
    val conf = res.configuration
    val locale: Locale
    // Codes such as "en-US" or "en_US" become language plus country; anything else, such as "en",
    // is a language alone.
    if (localeCode.contains("-")) {
      val cod: Array<String> = localeCode.split("-".toRegex()).toTypedArray()
      locale = Locale(cod[0], cod[1])
      conf.setLocale(locale)
    } else if (localeCode.contains("_")) {
      val cod: Array<String> = localeCode.split("_".toRegex()).toTypedArray()
      locale = Locale(cod[0], cod[1])
      conf.setLocale(locale)
    } else {
      locale = Locale(localeCode)
      conf.setLocale(locale)
    }
    res.updateConfiguration(conf, dm)
    return locale
  }

  fun getTitle(title: String, context: Context):String{
    var cs = title
    val gson = Gson()
    try {
      val languageObj = gson.fromJson(title, Array<LanguageModel>::class.java)
      val langCurr = SharedPreferenceHelper.getSharedPreferenceString(
        context,
        context.getString(R.string.default_language_piece), "")
      val itemhere = ArrayList<LanguageModel>()

      // Matching is by substring: a stored "es_ES" keeps an item whose lang is "es"; the first
      // match wins, else the first array entry.
      languageObj.forEach { item->
        if (langCurr!!.contains(item.lang)) {
          itemhere.add(item)
        }
      }
      if(itemhere.size != 0){
        cs = itemhere[0].value
      }else{
        cs = languageObj[0].value
      }
    }catch (ex:Exception){
      cs = title
    }

    return cs
  }
}
