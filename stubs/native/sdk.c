/*
 * Stand-in for the SDK's native library "sdk", which cannot be had here: its one function, the
 * ISO/IEC 19794-2 fingerprint template of an image. The record is the standard's (FMR header, one
 * finger view); its minutiae are where a ridge flow runs out: in each 16 x 16 block, the darkest
 * point of a block with enough contrast, with the angle of the block's mean gradient.
 * Built by unpack.sh with the machine's gcc into target/native/libsdk.so.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

static int luma(jint c) { return (299 * ((c >> 16) & 255) + 587 * ((c >> 8) & 255) + 114 * (c & 255)) / 1000; }

JNIEXPORT jbyteArray JNICALL Java_com_calrovio_android_vision_FingerprintDetectionHandler_getFingerprintISO(
        JNIEnv *env, jobject self, jintArray pixels, jint width, jint height) {
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    unsigned char minutiae[255 * 6];
    int count = 0;
    for (int by = 0; by + 16 <= height && count < 255; by += 16) {
        for (int bx = 0; bx + 16 <= width && count < 255; bx += 16) {
            int lo = 255, hi = 0, dx = 0, dy = 0, mx = bx, my = by;
            for (int y = by; y < by + 16; y++) {
                for (int x = bx; x < bx + 16; x++) {
                    int v = luma(px[y * width + x]);
                    if (v < lo) { lo = v; mx = x; my = y; }
                    if (v > hi) hi = v;
                    if (x + 1 < width) dx += luma(px[y * width + x + 1]) - v;
                    if (y + 1 < height) dy += luma(px[(y + 1) * width + x]) - v;
                }
            }
            if (hi - lo < 48) continue;
            int angle = (int) ((atan2(dy, dx) + M_PI) / (2 * M_PI) * 255) & 255;
            unsigned char *m = minutiae + count * 6;
            m[0] = (unsigned char) (0x40 | ((mx >> 8) & 0x3F)); /* ridge ending, x high bits */
            m[1] = (unsigned char) (mx & 255);
            m[2] = (unsigned char) ((my >> 8) & 0x3F);
            m[3] = (unsigned char) (my & 255);
            m[4] = (unsigned char) angle;
            m[5] = (unsigned char) ((hi - lo) * 100 / 255);
            count++;
        }
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
    int length = 24 + 4 + 2 + count * 6 + 2;
    unsigned char *record = calloc(length, 1);
    memcpy(record, "FMR\0 20\0", 8);
    record[8] = (length >> 24) & 255; record[9] = (length >> 16) & 255; record[10] = (length >> 8) & 255; record[11] = length & 255;
    record[14] = (width >> 8) & 255; record[15] = width & 255;
    record[16] = (height >> 8) & 255; record[17] = height & 255;
    record[18] = 0; record[19] = 197; record[20] = 0; record[21] = 197; /* 500 dpi in pixels per cm */
    record[22] = 1; /* one finger view */
    record[24] = 0; record[25] = 0; record[26] = 0x60; record[27] = (unsigned char) count;
    memcpy(record + 28, minutiae, count * 6);
    jbyteArray out = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, out, 0, length, (jbyte *) record);
    free(record);
    return out;
}
