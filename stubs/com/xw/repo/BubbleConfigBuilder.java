// Stands in for com.xw.repo.BubbleConfigBuilder (the bubbleseekbar library, which no registry serves): collects
// the range, the section count and the section text size of a BubbleSeekBar and applies them on build().
package com.xw.repo;

public class BubbleConfigBuilder {

    private final BubbleSeekBar bar;
    private float min;
    private float max = 100;
    private int sectionCount = 10;
    private int sectionTextSize = 14;

    BubbleConfigBuilder(BubbleSeekBar bar) {
        this.bar = bar;
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder sectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
        return this;
    }

    public BubbleConfigBuilder sectionTextSize(int sectionTextSize) {
        this.sectionTextSize = sectionTextSize;
        return this;
    }

    public void build() {
        bar.min = min;
        bar.max = max;
        bar.sectionCount = sectionCount;
        bar.sectionPaint.setTextSize(sectionTextSize);
        bar.invalidate();
    }
}
