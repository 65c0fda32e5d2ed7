/*
 * Immutable holder for one integer identifier passed to the constructor.
 */
package com.syteno.android.alive.statistics.bean

class Identifier(identifier:Int) {

    val identifier=identifier
}
