#!/usr/bin/env bash
# Starts the pay-service stand-in (PayService.java) on 127.0.0.1 ports 443 and 80, runs the given
# command from the project's root, stops the stand-in and exits with the command's status.
# Example: bash stubs/payservice/with-payservice.sh mvn -B test
set -u
cd "$(dirname "$0")/../.."
mkdir -p stubs/payservice/out
java stubs/payservice/PayService.java stubs/payservice > stubs/payservice/out/payservice.log 2>&1 &
service=$!
trap 'kill $service 2>/dev/null; wait $service 2>/dev/null' EXIT
for _ in $(seq 1 120); do
  grep -q "pay service ready" stubs/payservice/out/payservice.log && break
  kill -0 $service 2>/dev/null || { cat stubs/payservice/out/payservice.log; echo "pay service did not start"; exit 1; }
  sleep 0.5
done
grep -q "pay service ready" stubs/payservice/out/payservice.log || { echo "pay service not ready"; exit 1; }
"$@"
