package com.pelravex.schoolapp.Adapter;

/**
 * Named only as the type of GalleryFragment's unused adapter field.
 */
public class GalleryAdapter {
}
