package app.pay.order.callback

/** What the Alipay SDK's payV2 answered: resultStatus ("9000" paid, "6001" cancelled, others failed), result, memo. */
class AlipayResult(raw: Map<String, String>?) {
    private val resultStatus: String = raw?.get("resultStatus") ?: ""
    private val result: String = raw?.get("result") ?: ""
    private val memo: String = raw?.get("memo") ?: ""

    fun getResultStatus(): String = resultStatus

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
