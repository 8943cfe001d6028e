/*
 * An empty subclass of Thread that adds no fields or methods.
 */
package com.obletix.imagecombinersource;

public class AdData extends Thread {
}
