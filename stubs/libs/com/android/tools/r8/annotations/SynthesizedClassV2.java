// Stand-in for R8's marker annotation on classes the compiler synthesizes (no served artifact holds
// it: R8 writes it into its output by name). Only the members the tree's $_CC classes set.
package com.android.tools.r8.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SynthesizedClassV2 {
  int kind();

  String versionHash();
}
