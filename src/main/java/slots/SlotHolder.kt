package slots

/**
 * Three slots that a job fills with what it reads; second is the pending one.
 */
class SlotHolder(@JvmField var first: Any?, @JvmField var second: Any?, @JvmField var third: Any?) {
    /**
     * Clears only the pending slot; first and third keep their values.
     */
    fun reset() {
        second = null
    }
}
