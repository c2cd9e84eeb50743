/*
 * Holds integer message content type codes and decides which of them are shown.
 */
package app.messagetype

class GsContentType {
    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_21 = 21
        const val TYPE_113 = 113
        const val TYPE_114 = 114
        const val TYPE_115 = 115
        const val TYPE_116 = 116
        const val TYPE_117 = 117

        const val TYPE_118 = 118
        const val TYPE_119 = 119
        const val TYPE_120 = 120

        const val TYPE_121 = 121

        const val TYPE_122 = 122

        const val TYPE_123 = 123

        const val TYPE_124 = 124

        const val TYPE_125 = 125

        const val TYPE_126 = 126

        const val TYPE_127 = 127

        /**
         * Only 114, 123, 124 and 127 give false; any other int, declared here or not (for example
         * 113 or 999), gives true.
         */
        fun isDisplayable(msgType: Int): Boolean {
            return msgType != TYPE_123 && msgType != TYPE_124 && msgType != TYPE_114 && msgType != TYPE_127
        }
    }
}
