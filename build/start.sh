#!/usr/bin/env bash
# The start: builds the app, starts the server stand-in and runs the app under Robolectric from
# org.sccm.mobl.Application and TPMainActivity (a fresh install), prints the texts on screen and
# writes target/start.png. With a deep-link URL as argument, TPMainActivity gets that ACTION_VIEW.
#   bash build/start.sh [URL]
cd "$(dirname "$0")/.." || exit 1
mvn -B -q test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.url="${1:-}" 2>&1 \
  | grep -E '^(screen|MAIL|stand-in)|ERROR|FAIL'
