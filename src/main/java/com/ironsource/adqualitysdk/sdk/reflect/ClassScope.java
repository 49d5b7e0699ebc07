/*
 * Represents a chain of class metadata. Each scope wraps one ClassData and may point to a parent
 * scope. Name lookups walk from this scope outward through its parents and return the nearest hit.
 * List getters join this scope's entries with every ancestor's. Separately, static helpers search
 * a raw Class by reflection: findMethod and findMethods build a MethodFilter from a
 * MethodSearchSpec, gather candidate methods from the class (and from superclasses when the spec
 * is recursive), and keep the ones the filter accepts, in discovery order.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 概念上表示“类的作用域”，即一个 {@link ClassData} 实例及其可选父作用域。
 * 它为查找构造/方法/字段提供统一接口，并在向父作用域回退时进行委托。
 */
public final class ClassScope  {


    /**
     * Next scope outward; null ends the chain.
     */
    private ClassScope parent;
    /**
     * Every instance lookup reads this, but the no-arg constructor leaves it null along with
     * parent.
     */
    private ClassData classData;


    /**
     * 使用给定数据和可选父作用域构造作用域。
     * @param data 类元数据
     * @param parent 父级作用域（可为 null）
     */
    public ClassScope(ClassData data, ClassScope parent) {
        this.classData = data;
        this.parent = parent;
    }

    public ClassScope() {}


    /**
     * Joins declared methods with public methods, which include inherited public ones, so one
     * public method can appear more than once. With deep search it adds the same pair for up to
     * maxDepth superclasses: for C extends B extends A and maxDepth 2 it adds B, then A, but not
     * Object. A negative maxDepth never equals depth, so the walk then runs to the top of the
     * hierarchy. A null class gives an empty list.
     */
    private static List<Method> listMethodsUpTo(Class<?> cls, boolean deepMethodSearch, int maxDepth) {
        Method[] methods = new Method[0];
        if (cls != null) {
            methods = MethodArrays.concat(cls.getDeclaredMethods(), cls.getMethods());
            if (!deepMethodSearch) {
                return Arrays.asList(methods);
            }
            int depth = 0;
            Class<?> superClass = cls.getSuperclass();
            while (superClass != null) {
                if (depth == maxDepth) {
                    break;
                }
                methods = MethodArrays.concat(MethodArrays.concat(methods, superClass.getDeclaredMethods()), superClass.getMethods());
                superClass = superClass.getSuperclass();
                depth++;
            }
        }
        // Arrays.asList gives a fixed-size list backed by the array.
        return Arrays.asList(methods);
    }
    private static void collectMatching(Class<?> c, MethodFilter filter, List<Method> out) {
        List<Method> methods;
        MethodSearchSpec spec = filter.getSpec();
        // Only a recursive spec walks superclasses, and it passes true, so listMethodsUpTo always
        // takes the walking path from here. Otherwise only the class's own declared methods are
        // considered, not inherited ones.
        if ((spec != null) && spec.isRecursive()) {
            methods = listMethodsUpTo(c, spec.isRecursive(), spec.getDepth());
        } else {
            methods = Arrays.asList(c.getDeclaredMethods());
        }
        // Candidates are tested in list order, so earlier methods use up the filter's skip count
        // first.
        for (Method m : methods) {
            if (filter.matches(m)) {
                out.add(m);
            }
        }
    }
    /**
     * 获取父作用域（若存在）。
     */
    public final ClassScope getParent() {
        return parent;
    }

    /**
     * 获取构造器列表
     */
    public final List<ConstructorWrapper> getConstructors() {
        // This scope's constructors come first, then each ancestor's in chain order; duplicates
        // are kept.
        List<ConstructorWrapper> ctors = new ArrayList<ConstructorWrapper>(classData.getConstructors());
        if (this.parent != null) {
            ctors.addAll(this.parent.getConstructors());
        }
        return ctors;
    }
    /**
     * 获取类名
     */
    public final String getClassName() {
        return classData.getClassName();
    }
    /**
     * 获取方法名称
     */
    public final List<String> getMethodNames() {
        // Same ordering as getConstructors: own names first, then the ancestors' names, with no
        // de-duplication.
        List<String> names = new ArrayList<String>(classData.getMethodNames());
        if (this.parent != null) {
            names.addAll(this.parent.getMethodNames());
        }
        return names;
    }
    /**
     * 依据名称查找方法
     */
    public final MethodWrapper findMethodByName(String name) {
        // The first hit wins, so a name in this scope hides the same name in a parent. The result
        // is null when no scope in the chain has it.
        ClassScope cur = this;
        MethodWrapper mw;
        do {
            mw = cur.classData.getMethodMap().get(name);
            if (mw != null){
                return mw;
            }
            cur = cur.parent;
        } while (cur != null);
        return mw;
    }

    /**
     * 依据 {@link MethodSearchSpec} 筛选方法并返回全部匹配结果。
     */
    public static List<Method> findMethods(Class<?> rawClass, MethodSearchSpec spec) {
        List<Method> results = new ArrayList<Method>();
        collectMethods(rawClass, spec, results);
        return results;
    }

    /**
     * 依据 {@link MethodSearchSpec} 查找第一个匹配方法。
     */
    public static Method findMethod(Class<?> rawClass, MethodSearchSpec spec) {
        // Returns the first accepted method in discovery order, or null when none passes.
        List<Method> result = new ArrayList<Method>();
        collectMethods(rawClass, spec, result);
        if (!result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }
    private static void collectMethods(Class<?> rawClass, MethodSearchSpec spec, List<Method> out) {
        // A fresh filter for each search means the skip count starts again from spec.getMaxMatches
        // every time.
        MethodFilter filter = new MethodFilter();
        filter.setSpec(spec);
        collectMatching(rawClass, filter, out);
    }
    /**
     * 依据名称查找字段
     */
    public final FieldWrapper findFieldByName(String name) {
        // Same nearest-scope-wins rule as findMethodByName, applied to fields.
        ClassScope cur = this;
        FieldWrapper fw;
        do {
            fw = cur.classData.getFieldMap().get(name);
            if (fw != null) {
                return fw;
            }
            cur = cur.parent;
        } while (cur != null);
        return fw;
    }

    /**
     * Predicate over Method driven by a MethodSearchSpec. It is stateful, because matches
     * decrements a per-filter counter, so one instance serves one search.
     */
    public static final class MethodFilter {
        private MethodSearchSpec spec;
        /**
         * Count of methods that still have to be skipped even though they pass every check.
         */
        private int remaining;

        private MethodFilter() {}

        public final MethodSearchSpec getSpec() {
            return spec;
        }

        public final void setSpec(MethodSearchSpec spec) {
            this.spec = spec;
            // The spec is read right away here, so it must be non-null when set.
            this.remaining = spec.getMaxMatches();
        }
        public final boolean matches(Method method) {
            if (spec == null) return false;
            // 修饰符检查
            if ((method.getModifiers() & spec.getRequiredModifiers()) != spec.getRequiredModifiers()) return false;
            if ((method.getModifiers() & spec.getExcludedModifiers()) != 0) return false;

            // 返回类型排除
            if (spec.getExcludedReturnTypes().contains(method.getReturnType())) return false;

            // 参数个数与类型
            Class<?>[] params = method.getParameterTypes();
            // A parameter count of -1 allows any number of parameters.
            if (spec.getParameterCount() != -1 && spec.getParameterCount() != params.length) return false;
            List<Class> expectedTypes = spec.getParameterTypes();
            if (expectedTypes != null) {
                // Types are compared with equals, so a parameter declared as Object does not match
                // an expected String.
                if (expectedTypes.size() != params.length) return false;
                for (int i = 0; i < expectedTypes.size(); i++) {
                    if (!expectedTypes.get(i).equals(params[i])) {
                        return false;
                    }
                }
            }

            // 返回类型匹配
            if (spec.getReturnType() != null) {
                if (spec.isReturnExact()) {
                    if (!method.getReturnType().equals(spec.getReturnType())) return false;
                } else {
                    // Non-exact mode accepts subtypes: an expected Object accepts a method that
                    // returns String.
                    if (!spec.getReturnType().isAssignableFrom(method.getReturnType())) return false;
                }
            }
            // Passing methods are skipped while remaining is above zero. With remaining 2, the
            // first two methods that pass every check are rejected, and the third and later ones
            // are accepted.
            if (remaining == 0) {
                return true;
            }
            remaining--;
            return false;
        }
    }
}
