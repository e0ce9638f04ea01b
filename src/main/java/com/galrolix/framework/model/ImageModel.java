package com.galrolix.framework.model;

/** Handed to cells and adapters; the image loading itself is ImageLoader's. */
public class ImageModel {
}
