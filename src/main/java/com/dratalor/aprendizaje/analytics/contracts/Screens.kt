package com.dratalor.aprendizaje.analytics.contracts

enum class Screens(@get:JvmName("screenName") val screenName: String) {
    // Pantallas de inicio
    Login("Login"),
    Registro("Registro"),
    Listado_usuarios("Listado_usuarios"),

    // Pantallas de escaparate
    Escaparate("Escaparate"),
    Sincronizacion("Sincronizacion"),
    Activar_licencia("Activar_licencia"),

    // Pantallas de visualización de producto
    Indice_unidades("\u00cdndice_unidades"),
    Bloque("Bloque"),
    Unidad("Unidad");

    fun getScreenName() = screenName

}
