#!/usr/bin/env bash
# Takes classes.jar out of each aar that the dependency plugin copied into $1 (Maven puts no aar on a classpath).
set -e
cd "$1"
for aar in *.aar; do
  name=${aar%.aar}
  mkdir -p "$name"
  (cd "$name" && jar xf "../$aar" classes.jar)
done
