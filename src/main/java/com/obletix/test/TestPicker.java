/*
 * Declares the TestPicker class in the test package, with no members.
 */
package com.obletix.test;

public class TestPicker {
}
