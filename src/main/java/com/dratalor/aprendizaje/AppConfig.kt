/*
 * Holds the app's fixed addresses and settings in a companion object. The API and login bases come
 * from the nested QA or PRO holders according to env, which is "pro", so PRO's values are used. If
 * the system property aprendizaje.server is set, the API, login and storage bases are built from
 * it instead.
 */
package com.dratalor.aprendizaje

class AppConfig {

    companion object {

        // Backend environment this build targets
        private const val env = "pro"

        /**
         * Setting: the address of another server (the system property aprendizaje.server, e.g.
         * http://127.0.0.1:8080/) that takes the place of the API, login and storage hosts below.
         */
        private val server: String? = System.getProperty("aprendizaje.server")

        /**
         * The suffix is appended with no separator, so the property must end in "/"; with no
         * property this resolves to PRO.urlApiBase.
         */
        val urlApiBase = if (server != null) server + "api/" else when (env) {
            "qa" -> QA.urlApiBase
            "pro" -> PRO.urlApiBase
            else -> "qa"
        }

        val urlLoginBase = if (server != null) server + "login/" else when (env) {
            "qa" -> QA.urlLoginBase
            "pro" -> PRO.urlLoginBase
            else -> "qa"
        }

        /**
         * Unlike its neighbours this is a var and ignores aprendizaje.server.
         */
        var urlApiUser = "https://webapp.example/Aprendizaje/api/"

        val urlBase = "https://webapp.example/Aprendizaje/api/"

        /**
         * There is no QA or PRO variant; without the override this host is fixed.
         */
        val urlStorageBase = if (server != null) server + "storage/" else "https://storage.example/aprendizaje/"

        val urlCreateAccountTeachers = "select_pais?target=profesor"

        val urlCreateAccountAlumns = "select_pais?target=alumno"

        val urlRememberPassword = "password"
        val pathLocalProducts = "app_products_download"
        val timeOutApiConection = 20L
        val keyStoreAlias = "AprendizajeKeyStore"
        val termsOfUse = "https://www.portal.example/uso.html"
    }

    /**
     * Read only by the when branches above, and only when env is "qa".
     */
    class QA {
        companion object {
            const val urlApiBase = "https://api-qa.example/aprenApi/api/"
            const val urlLoginBase = "https://login-qa.example/"
        }
    }

    class PRO {
        companion object {
            const val urlApiBase = "https://api.example/aprenApi/api/"
            const val urlLoginBase = "https://login.example/"
        }
    }

}
