/*
 * Captures HashMap<String, String> as a Gson type despite generic erasure.
 */
package com.velnono.core.helper;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> { }
