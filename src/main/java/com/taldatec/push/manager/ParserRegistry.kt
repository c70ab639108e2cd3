package com.taldatec.push.manager

/**
 * Parsers by push type; the messaging service parses its own messages, so none is registered here.
 */
class ParserRegistry
