/*
 * Keeps one FlutterJNI handle, the bridge to Flutter's native engine.
 */
package embedding

import io.flutter.embedding.engine.FlutterJNI

class EngineState(@JvmField val jni: FlutterJNI)
