/*
 * Equality and hashing by content for the records: lists and maps entry by entry, arrays by their
 * elements, anything else by equals.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

object MessagesPigeonUtils {
  fun deepEquals(a: Any?, b: Any?): Boolean = when {
    a is List<*> && b is List<*> -> a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    a is Map<*, *> && b is Map<*, *> ->
      a.size == b.size && a.all { (key, value) -> b.containsKey(key) && deepEquals(value, b[key]) }
    a != null && b != null && a.javaClass.isArray && b.javaClass.isArray ->
      java.util.Arrays.deepEquals(arrayOf(a), arrayOf(b))
    else -> a == b
  }

  fun deepHash(value: Any?): Int = when {
    value is List<*> -> value.fold(1) { result, item -> 31 * result + deepHash(item) }
    value is Map<*, *> -> value.entries.sumOf { deepHash(it.key) xor deepHash(it.value) }
    value != null && value.javaClass.isArray -> java.util.Arrays.deepHashCode(arrayOf(value))
    else -> value?.hashCode() ?: 0
  }
}
