#!/usr/bin/perl
# build.pl <project folder> <build command>: runs the build command of the ClearCase preferences
# (e.g. clearmake) in the project's folder. Prints nothing when the build succeeds, else its output.
use strict;
use warnings;

my ($dir, $command) = @ARGV;
if (!defined $dir || !chdir $dir) {
    print "Unable to access \"", ($dir // ''), "\": No such folder.\n";
    exit 1;
}
my $out = `$command 2>&1`;
print "Build failed: $command\n$out" if $? != 0;
