/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.obletix.help;

public class InnerActiveListener {

}
