package com.beldarex.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a part out of a video without re-encoding.
 */
public class VideoClipUtils {
    private static final int MIN_BUFFER_SIZE = 2 * 1024 * 1024;

    /**
     * Copies the audio and video samples from startMs to endMs of srcPath into a new MP4 at
     * outPath. The copy begins at the last key frame at or before startMs, so it may start a little
     * early, and its times are shifted to start at 0.
     */
    public static void clip(String srcPath, String outPath, long startMs, long endMs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outTracks = new int[extractor.getTrackCount()];
            int bufferSize = MIN_BUFFER_SIZE;
            for (int i = 0; i < outTracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/") || mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long endUs = endMs * 1000;
            long firstUs = -1;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (size < 0 || timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                // Samples of another track from before the first one copied would get a negative
                // time, so they are left out.
                if (timeUs >= firstUs) {
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = timeUs - firstUs;
                    // The extractor's sync flag has the value of the codec's key frame flag.
                    info.flags = extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The muxer reports a track it cannot take, or no sample in the range, this way; the
            // caller handles IOException only.
            throw new IOException(e);
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
