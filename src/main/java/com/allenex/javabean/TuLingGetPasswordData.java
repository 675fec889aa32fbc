/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.allenex.javabean;

public class TuLingGetPasswordData {
}
