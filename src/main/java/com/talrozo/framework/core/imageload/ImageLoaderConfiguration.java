/*
 * Settings for ImageLoader's cache, made through Builder. Before copying its values, build
 * replaces unset ones with defaults. The fields are package-private, so ImageLoader reads them
 * directly.
 */
package com.talrozo.framework.core.imageload;

import android.text.TextUtils;

public class ImageLoaderConfiguration {
    String diskCacheDir = "";
    int maxMemSize = 0;
    int maxDiskSize =  0;
    int version = -1;

    private ImageLoaderConfiguration(final Builder builder) {
        this.diskCacheDir = builder.diskCacheDir;
        this.maxMemSize = builder.maxMemSize;
        this.maxDiskSize = builder.maxDiskSize;
        this.version = builder.curversion;
    }

    public static class Builder {
        private String diskCacheDir = "";
        private int maxMemSize = 0;
        private int maxDiskSize =  0;
        private int curversion = -1;

        public Builder setDiskCacheDir(String diskCacheDir) {
            this.diskCacheDir = diskCacheDir;
            return this;
        }

        public Builder setMaxMemSize(int maxMemSize) {
            this.maxMemSize = maxMemSize;
            return this;
        }

        public Builder setMaxDiskSize(int maxDiskSize) {
            this.maxDiskSize = maxDiskSize;
            return this;
        }

        public Builder setCurVersion(int curVersion) {
            this.curversion = curVersion;
            return this;
        }

        /** Builds configured {@link ImageLoaderConfiguration} object */
        public ImageLoaderConfiguration build() {
            // Defaults are written into the builder itself, so a second build returns the same
            // values.
            initEmptyFieldsWithDefaultValues();
            return new ImageLoaderConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            // Defaults: an empty dir becomes the external-storage "bnbimageload" path, and memory
            // 0 becomes one eighth of the heap limit. Disk 0 becomes 52428800 bytes, and a
            // negative version becomes 1. Other values, including negative sizes, pass through
            // unchanged.
            if (TextUtils.isEmpty(diskCacheDir)) {
                this.diskCacheDir = BitmapCache.getDefaultCacheDir();
            }

            if (maxMemSize == 0) {
                maxMemSize = BitmapCache.getDefaultMemorySize();
            }

            if (maxDiskSize == 0) {
                maxDiskSize = 1024 * 1024 * 50;
            }

            if (curversion < 0) {
                curversion = 1;
            }

        }
    }
}
