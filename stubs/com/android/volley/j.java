/*
 * Stand-in for the private Volley fork's download result (its obfuscated name kept): what request
 * k delivers. a is the local file the body was saved to, b and c the image's width and height
 * (0 when the file is not an image).
 */
package com.android.volley;

public final class j {
	public String a;
	public int b;
	public int c;
}
