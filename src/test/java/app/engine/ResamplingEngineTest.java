/*
 * Checks the engine with volume 2 alone: it stays active, takes all queued 16-bit mono input and
 * doubles each sample, clamping to the short range.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.SonicAudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResamplingEngineTest {

  @Test
  public void volumeAloneScalesAndClampsSamples() throws Exception {
    ResamplingEngine engine = new ResamplingEngine(new SonicAudioProcessor());
    engine.setVolume(2.0f);
    // 44100 Hz, one channel, encoding 2, which is Media3's 16-bit PCM.
    engine.configure(new AudioProcessor.AudioFormat(44100, 1, 2));
    engine.flush();
    assertTrue(engine.isActive());

    ByteBuffer input = ByteBuffer.allocate(6).order(ByteOrder.nativeOrder());
    // Three samples in six bytes; doubled they become 2000, -40000 and 60000, and the last two lie
    // past the 16-bit range.
    input.putShort((short) 1000).putShort((short) -20000).putShort((short) 30000).flip();
    engine.queueInput(input);
    assertFalse(input.hasRemaining());

    ByteBuffer output = engine.getOutput();
    assertEquals(2000, output.getShort(0));
    assertEquals(Short.MIN_VALUE, output.getShort(2));
    assertEquals(Short.MAX_VALUE, output.getShort(4));
  }
}
