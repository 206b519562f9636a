/*
 * Encodes and decodes the values that cross between Dart and the plugin as bytes, in Flutter's
 * standard format with the records and the enum as custom types: 129 NativeFullscreenOrientation
 * (its position), 130 NativeHostConfig, 131 NativeHostInfo and 132 NativeLoadError (their lists).
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import unnamed.StandardMessageCodec

private class MessagesPigeonCodec : StandardMessageCodec() {
  @Suppress("UNCHECKED_CAST")
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt() and 0xff) {
    129 -> (readValue(buffer) as Long?)?.let { NativeFullscreenOrientation.entries[it.toInt()] }
    130 -> (readValue(buffer) as List<Any?>?)?.let { NativeHostConfig.fromList(it) }
    131 -> (readValue(buffer) as List<Any?>?)?.let { NativeHostInfo.fromList(it) }
    132 -> (readValue(buffer) as List<Any?>?)?.let { NativeLoadError.fromList(it) }
    else -> super.readValueOfType(type, buffer)
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is NativeFullscreenOrientation -> stream.write(129).also { writeValue(stream, value.ordinal.toLong()) }
      is NativeHostConfig -> stream.write(130).also { writeValue(stream, value.toList()) }
      is NativeHostInfo -> stream.write(131).also { writeValue(stream, value.toList()) }
      is NativeLoadError -> stream.write(132).also { writeValue(stream, value.toList()) }
      else -> super.writeValue(stream, value)
    }
  }
}

object MessagesPigeonInteropCodec {
  private val codec = MessagesPigeonCodec()

  @Suppress("UNCHECKED_CAST")
  fun decodeArguments(args: ByteArray): List<Any?> = codec.decodeMessage(ByteBuffer.wrap(args)) as List<Any?>

  fun encodeOrNull(value: Any?): ByteArray? {
    val buffer = codec.encodeMessage(value) ?: return null
    return ByteArray(buffer.position()).also { buffer.flip().get(it) }
  }
}
