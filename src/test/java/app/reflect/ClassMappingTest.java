/*
 * Checks that toJavaClass turns a KClass back into its Java class, keeping String as is and giving
 * Integer for primitive int.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class ClassMappingTest {
    @Test
    public void referenceClassesStayAndPrimitivesAreBoxed() {
        assertEquals(String.class, ClassMappingKt.toJavaClass(JvmClassMappingKt.getKotlinClass(String.class)));
        assertEquals(Integer.class, ClassMappingKt.toJavaClass(JvmClassMappingKt.getKotlinClass(int.class)));
    }
}
