/*
 * Declares the class images, which has no members of its own beyond those of Object.
 */
package com.mitador.breakingnewsvideo.model;

public class images {
}
