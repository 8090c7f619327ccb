package typefaces

import android.content.Context
import android.graphics.Typeface

import emoji.FontLoader

class TypefaceBuilder {
    // The first result's font in the given style; null when its file cannot be opened.
    fun build(context: Context, results: Array<FontLoader.FontResult>, style: Int): Typeface? {
        // Only the first result is used; an empty array or a uri without a path gives null.
        val path = results.firstOrNull()?.uri?.path ?: return null
        return try {
            Typeface.create(Typeface.createFromFile(path), style)
        } catch (e: RuntimeException) {
            null
        }
    }

    companion object {
        @JvmField
        val instance = TypefaceBuilder()
    }
}
