/*
 * Pops the fragment back stack synchronously while a shared static flag is raised, so code
 * checking disableFragmentAnimations during that pop sees true.
 */
package ch.ergon.bossard.arimsmobile.utils;

import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    public static boolean disableFragmentAnimations = false;

    public static void popBackStackWithoutAnimation(FragmentManager fragmentManager, String name, int flags) {
        disableFragmentAnimations = true;
        fragmentManager.popBackStackImmediate(name, flags);
        disableFragmentAnimations = false;
    }
}
