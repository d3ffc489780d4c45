package com.velmefen.Utils;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Sets on a GPUImage the filter of a Galaxy grid position; the positions follow the 28 names that
 * GalaxyFilters lists, from Sketch at 0 to Glass at 27.
 */
public class FilterApplier {

    public static void applyFilter(int position, Context context, GPUImage gpuImage) {
        gpuImage.setFilter(filterAt(position));
    }

    private static GPUImageFilter filterAt(int position) {
        switch (position) {
            case 0: // Sketch
                return new GPUImageSketchFilter();
            case 1: // Peacock: teal and violet tint
                return matrix(0.8f, 0.1f, 0.3f, 0.1f, 0.9f, 0.2f, 0.2f, 0.3f, 1.0f);
            case 2: // Painting
                return new GPUImageKuwaharaFilter(4);
            case 3: // 1977: faded, pink
                return curve(new PointF(0f, 0.15f), new PointF(0.5f, 0.6f), new PointF(1f, 0.95f),
                        matrix(1.1f, 0f, 0f, 0f, 0.95f, 0f, 0f, 0f, 1.0f));
            case 4: // Amaro: bright, a little more colour
                return group(new GPUImageBrightnessFilter(0.1f), new GPUImageContrastFilter(1.1f), new GPUImageSaturationFilter(1.3f));
            case 5: // Brannan: brown, hard
                return group(new GPUImageSepiaToneFilter(0.5f), new GPUImageContrastFilter(1.4f));
            case 6: // Earlybird: warm, faded
                return curve(new PointF(0f, 0.1f), new PointF(0.5f, 0.55f), new PointF(1f, 0.9f), new GPUImageSepiaToneFilter(0.4f));
            case 7: // Toon
                return new GPUImageToonFilter(0.2f, 10f);
            case 8: // Invert
                return new GPUImageColorInvertFilter();
            case 9: // Vignette
                return vignette();
            case 10: // Matrix: green screen glow
                return matrix(0.3f, 0.3f, 0.1f, 0.4f, 1.0f, 0.2f, 0.1f, 0.3f, 0.2f);
            case 11: // Hefe: strong contrast and colour
                return group(new GPUImageContrastFilter(1.5f), new GPUImageSaturationFilter(1.4f));
            case 12: // Hudson: cool, bright
                return matrix(0.9f, 0f, 0f, 0f, 1.0f, 0.05f, 0.05f, 0.1f, 1.2f);
            case 13: // Inkwell
            case 22: // Inkwell
                return new GPUImageGrayscaleFilter();
            case 14: // Lomo: saturated with dark corners
                return group(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(1.3f), vignette());
            case 15: // LordKelvin: hot orange
                return matrix(1.2f, 0.1f, 0f, 0.1f, 0.9f, 0f, 0f, 0f, 0.6f);
            case 16: // Rise: soft, lifted shadows
                return curve(new PointF(0f, 0.2f), new PointF(0.5f, 0.62f), new PointF(1f, 1f), new GPUImageSaturationFilter(0.9f));
            case 17: // Sierra: faded, low colour
                return group(new GPUImageContrastFilter(0.8f), new GPUImageSaturationFilter(0.7f));
            case 18: // sutro: dark, purple-brown
                return curve(new PointF(0f, 0f), new PointF(0.5f, 0.4f), new PointF(1f, 0.85f),
                        matrix(1.0f, 0.1f, 0.1f, 0.1f, 0.8f, 0.1f, 0.15f, 0.1f, 0.9f));
            case 19: // Toaster: burnt warm
                return group(matrix(1.1f, 0.2f, 0f, 0.1f, 0.9f, 0f, 0f, 0.1f, 0.7f), new GPUImageContrastFilter(1.2f));
            case 20: // Walden: washed yellow
                return curve(new PointF(0f, 0.12f), new PointF(0.5f, 0.58f), new PointF(1f, 1f),
                        matrix(1.0f, 0.05f, 0f, 0.05f, 1.0f, 0f, 0f, 0f, 0.8f));
            case 21: // Xproll: cross processing, high contrast with a green-yellow cast
                return group(new GPUImageContrastFilter(1.3f), matrix(1.05f, 0f, 0f, 0f, 1.1f, 0f, 0f, 0f, 0.8f));
            case 23: // Nashville: pink and cream
                return group(new GPUImageSepiaToneFilter(0.3f), matrix(1.1f, 0.05f, 0.05f, 0f, 0.95f, 0.05f, 0.05f, 0f, 1.0f));
            case 24: // Zombi: pale green
                return group(new GPUImageSaturationFilter(0.3f), matrix(0.8f, 0f, 0f, 0.1f, 1.1f, 0.1f, 0f, 0f, 0.8f));
            case 25: // Luminance
                return new GPUImageLuminanceFilter();
            case 26: // Zee Luminance: black and white by a threshold
                return new GPUImageLuminanceThresholdFilter(0.5f);
            default: // 27, Glass
                return new GPUImageGlassSphereFilter(new PointF(0.5f, 0.5f), 0.4f, 0.71f);
        }
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        return new GPUImageFilterGroup(Arrays.asList(filters));
    }

    private static GPUImageFilter vignette() {
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
    }

    /** A colour matrix by output channel: red from (r, g, b), green from (r, g, b), blue from (r, g, b). */
    private static GPUImageFilter matrix(float rr, float rg, float rb, float gr, float gg, float gb,
                                         float br, float bg, float bb) {
        return new GPUImageColorMatrixFilter(1f, new float[]{rr, rg, rb, 0f, gr, gg, gb, 0f, br, bg, bb, 0f, 0f, 0f, 0f, 1f});
    }

    /** A tone curve through the three points, followed by the given colour step. */
    private static GPUImageFilter curve(PointF dark, PointF middle, PointF light, GPUImageFilter colour) {
        GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
        toneCurve.setRgbCompositeControlPoints(new PointF[]{dark, middle, light});
        return group(toneCurve, colour);
    }
}
