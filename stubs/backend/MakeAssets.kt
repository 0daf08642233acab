// Stands in for the product's data-file build step: encrypts the plain files beside it with
// NativeLib.encrypt into src/main/assets/local and checks that each one decrypts back.
// Run from the project dir.
package backend

import com.example.aesecb.NativeLib
import java.io.File

fun main() {
    val out = File("src/main/assets/local").apply { mkdirs() }
    for (name in listOf("peizhi.json", "vpsList.json", "zhengshu.txt")) {
        val plain = File("stubs/backend", name).readBytes()
        val target = File(out, name)
        target.writeBytes(NativeLib.encrypt(plain))
        check(NativeLib.decrypt(target.readBytes()).contentEquals(plain)) { "$target does not decrypt" }
        println("$target: ${plain.size} -> ${target.length()} bytes")
    }
}
