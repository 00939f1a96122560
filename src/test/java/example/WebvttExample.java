package example;

import app.subtitles.SubtitleHandler;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webvtt.CueInfo;

/**
 * The README's example: parses a small WebVTT text with the library's subtitle handler and prints
 * each cue. The library needs an Android runtime, so the command runs main under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public final class WebvttExample {
    public static void main(String[] args) {
        String text = "WEBVTT\n\n"
                + "STYLE\n::cue(.loud) { color: red; font-weight: bold; }\n\n"
                + "1\n00:00:01.000 --> 00:00:03.500 align:start\nHello, <c.loud>world</c>!\n\n"
                + "00:00:04.000 --> 00:00:06.000\nSecond cue\n";
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        new SubtitleHandler(13).parseWebvtt(data, 0, data.length, group -> {
            for (CueInfo cue : group.cues) {
                System.out.println(cue.startTimeUs + " us --> " + cue.endTimeUs + " us: " + cue.text);
            }
        });
    }

    @Test
    public void run() {
        main(new String[0]);
    }
}
