#!/bin/sh
# Unzips the classes.jar of each AAR in folder $1 into the class folder $2.
set -e
mkdir -p "$2"
for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    jars="$1/$(basename "$aar" .aar)"
    mkdir -p "$jars"
    (cd "$jars" && jar xf "$aar" classes.jar)
    if [ -f "$jars/classes.jar" ]; then (cd "$2" && jar xf "$jars/classes.jar"); fi
done
