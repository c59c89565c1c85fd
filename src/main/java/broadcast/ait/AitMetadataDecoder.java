/*
 * Turns one metadata sample into Metadata in one of two layouts, chosen by decoderKind. Kind 0
 * walks a section with a BitReader and collects one AitApplication for each application entry that
 * carries both a URL base and a URL path. Any other kind reads one EventMessage from two
 * null-terminated strings, two longs and the bytes that follow them. Both read the backing array
 * from index 0 up to the buffer's limit.
 */
package broadcast.ait;

import bits.BitReader;

import buffers.MetadataInputBuffer;

import decoding.BufferDecoder;

import events.EventMessage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import mediacommon.Metadata;
import mediacommon.MetadataEntry;

import mediautil.ByteReader;

import text.TextCharsets;

public final class AitMetadataDecoder extends BufferDecoder {
	public final int decoderKind;

	public AitMetadataDecoder(int i) {
		super();
		this.decoderKind = i;
	}

	@Override
	public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer) {
		switch (decoderKind) {
			case 0:
				// only sections with table id 0x74 are parsed
				if (byteBuffer.get() != 116) {
					return null;
				}
				byte[] data = byteBuffer.array();
				int limit = byteBuffer.limit();
				// The reader starts at index 0 of the array, so it reads the table id byte again.
				// The 12 bits skipped next are that byte plus four more bits, and the section
				// length follows them.
				BitReader reader = new BitReader(data, limit);
				reader.skipBits(12);
				int sectionLength = reader.readBits(12);
				// the last 4 bytes of the section are not application entries
				int sectionEnd = (reader.getBytePosition() + sectionLength) - 4;
				reader.skipBits(44);
				reader.skipBytes(reader.readBits(12));
				// The 16 bits skipped here go unused, because the loop below is bounded by
				// sectionEnd instead.
				reader.skipBits(16);
				ArrayList arrayList = new ArrayList();
				while (reader.getBytePosition() < sectionEnd) {
					reader.skipBits(48);
					int controlCode = reader.readBits(8);
					reader.skipBits(4);
					int descriptorsLength = reader.readBits(12);
					int descriptorsEnd = reader.getBytePosition() + descriptorsLength;
					String urlBase = null;
					String urlPath = null;
					while (reader.getBytePosition() < descriptorsEnd) {
						int descriptorTag = reader.readBits(8);
						int descriptorLength = reader.readBits(8);
						int descriptorEnd = reader.getBytePosition() + descriptorLength;
						// Tag 2 with protocol id 3 gives the URL base, and tag 21 gives the URL
						// path as its whole body. Any other tag is passed over by the reposition
						// below.
						if (descriptorTag == 2) {
							int protocolId = reader.readBits(16);
							reader.skipBits(8);
							if (protocolId == 3) {
								while (reader.getBytePosition() < descriptorEnd) {
									int urlBaseLength = reader.readBits(8);
									Charset charset = TextCharsets.DEFAULT;
									byte[] urlBaseBytes = new byte[urlBaseLength];
									reader.readBytes(urlBaseBytes, urlBaseLength);
									urlBase = new String(urlBaseBytes, charset);
									int extensionCount = reader.readBits(8);
									for (int i = 0; i < extensionCount; i++) {
										reader.skipBytes(reader.readBits(8));
									}
								}
							}
						} else if (descriptorTag == 21) {
							Charset charset2 = TextCharsets.DEFAULT;
							byte[] urlPathBytes = new byte[descriptorLength];
							reader.readBytes(urlPathBytes, descriptorLength);
							urlPath = new String(urlPathBytes, charset2);
						}
						// setPosition takes a bit offset, hence the multiply by 8. Jumping to the
						// declared end keeps the walk aligned even when a descriptor body was read
						// short or skipped.
						reader.setPosition(descriptorEnd * 8);
					}
					reader.setPosition(descriptorsEnd * 8);
					// An entry that has only one of the two parts is dropped. With base "ab" and
					// path "cd" the URL is "abcd".
					if (urlBase != null && urlPath != null) {
						arrayList.add(new AitApplication(controlCode, urlBase.concat(urlPath)));
					}
				}
				if (arrayList.isEmpty()) {
					return null;
				}
				return new Metadata(arrayList);
			default:
				ByteReader byteReader = new ByteReader(byteBuffer.array(), byteBuffer.limit());
				String scheme = byteReader.readNullTerminatedString();
				// Calling getClass on a null string throws NullPointerException, so a missing
				// string stops decoding at this point.
				scheme.getClass();
				String value = byteReader.readNullTerminatedString();
				value.getClass();
				long duration = byteReader.readLong();
				long messageId = byteReader.readLong();
				// The message data is every byte left between the reader's position and the limit,
				// which may be none.
				byte[] messageData = Arrays.copyOfRange(byteReader.data, byteReader.position, byteReader.limit);
				return new Metadata(new MetadataEntry[]{new EventMessage(scheme, value, duration, messageId, messageData)});
		}
	}
}
