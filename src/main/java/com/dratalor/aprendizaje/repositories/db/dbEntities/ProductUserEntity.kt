/*
 * Pairs a product code with a user code, plus nullable course and group fields.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

data class ProductUserEntity(
        var codProduct: String,
        var codUser: String,
        var idCurso: Int ?,
        var nombreCurso: String ?,
        var keyGroup: String ?,
        var nameGroup: String ?,
){
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    var id: Long = 0
}
