/*
 * The key the registrars file an app or an engine under: its engine's key, or Long.MIN_VALUE where
 * there is none.
 */
package np.com.sarbagyastha.youtube_player_android.pigeon

import unnamed.AppHandle
import unnamed.EngineHandle

object MessagesPigeonEngineKeys {
  fun keyOf(app: AppHandle): Long = app.engineKey ?: Long.MIN_VALUE

  fun keyOf(engine: EngineHandle): Long = engine.engineKey ?: Long.MIN_VALUE
}
