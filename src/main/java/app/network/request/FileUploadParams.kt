/*
 * Upload parameters: the file to send plus optional extra URL queries.
 */
package app.network.request

import app.log.Logger2
import java.io.File

open class FileUploadParams(val file: File) {
    var queries: Map<String, String>? = null

     /**
      * A missing file is only logged, not thrown, so construction still succeeds.
      */
     init {
         if (!file.exists()) {
             val error = "file $file not exist!!!"
             Logger2.error(IllegalArgumentException(error),error)
         }
    }
    /**
     * 上层此接口不用判断[file]存在
     */
    constructor(file: File, queries: Map<String, String>?) : this(file) {
        this.queries = queries
    }
}
