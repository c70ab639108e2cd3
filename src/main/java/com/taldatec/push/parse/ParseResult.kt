/*
 * Carries optional string extras from a parsed push message; null until set.
 */
package com.taldatec.push.parse

class ParseResult
{
    var extras: HashMap<String, String?>? = null
}
