package app.web

/** The web page fragment of the web activities, under the name its clients and listeners here use. */
typealias WebViewFragment2 = com.garnevio.xiangyue.web.WebViewFragment
