/*
 * Persists Material rows in an ObjectBox box, looked up by url. putMaterial reuses the id of an
 * existing row for the same url, so that row is overwritten rather than duplicated. updateMaterial
 * changes only the status of a row that already exists.
 */
package com.syteno.android.alive.pod.material

import com.syteno.android.alive.ObjectBox
import com.syteno.android.alive.pod.material.model.Material
import com.syteno.android.alive.pod.material.model.Material_
import io.objectbox.Box

object MaterialPersistent {

    @JvmStatic
    private val materialBox: Box<Material>

    init {
        materialBox = ObjectBox.getInstance().boxStore.boxFor(Material::class.java)
    }

    fun getMaterial(url: String): Material? {
        return materialBox.query().equal(Material_.url, url).build().findFirst()
    }

    fun putMaterial(material: Material) {
        val m = getMaterial(material.url)
        // Copying the id makes put replace the stored row instead of inserting a new one.
        m?.let { material.id = m.id }
        materialBox.put(material)
    }

    fun updateMaterial(url: String, status: Int) {
        val material = getMaterial(url)
        // An unknown url is ignored, so no row is created here.
        material?.run {
            this.status = status
            putMaterial(this)
        }
    }
}
