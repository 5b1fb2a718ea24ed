package com.welnonia.band.model;

/**
 * Response type of the image upload call, which nothing makes yet; no fields are read.
 */
public class ImageUploadResponse {
}
