// Stand-in for library internals: calls a static no-argument method by name.
package unnamed;

public final class ReflectionHelper
{
    private ReflectionHelper()
    {
    }

    public static Object invokeStatic(Class type, String methodName) throws ReflectiveOperationException
    {
        return type.getMethod(methodName).invoke(null);
    }
}
