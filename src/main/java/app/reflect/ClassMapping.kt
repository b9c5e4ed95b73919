package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Maps a Kotlin class to its Java class, using the boxed class for primitive types

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.toJavaClass(): Class<T> {
    // The cast relies on every KClass instance here implementing ClassBasedDeclarationContainer;
    // any other implementation throws ClassCastException.
    var c = (this as ClassBasedDeclarationContainer).jClass

    // Reference types pass through unchanged, so only primitive classes like int are swapped for
    // their boxed counterparts.
    if (!c.isPrimitive) return c as Class<T>

    return boxed(c)
}

// Outside the KClass extension, so that java.lang below isn't read as the receiver's .java
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
private fun <T> boxed(c: Class<*>): Class<T> {
    return when (c.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> c
    } as Class<T>
}
