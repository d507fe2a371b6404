#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource name that the numeric id classes hand out and that the
code uses, at its number, where a resource of that name exists (app res or an unpacked AAR's res under target/aars)."""
import os, re, glob, collections
J='src/main/java'
CLASSES={'app/data/ViewIds.java':'id','com/evvivel/enzo/ViewIds.java':'id','app/resources/ids/StringResources.java':'string',
 'com/evvivel/enzo/StringResources.java':'string','app/currency/StringIds.java':'string','e/b/c/ResourceIds.java':'xml',
 'app/resources/ids/ConfigResources.java':'xml','app/currency/ColorIds.java':'array','app/currency/OtherIds.java':None,
 'com/evvivel/enzo/FontResources.java':'font','com/evvivel/enzo/LayoutResources.java':'menu','com/evvivel/enzo/MipmapResources.java':'mipmap'}
TYPEBYNUM={}
src=''.join(open(p,errors='replace').read() for p in glob.glob(J+'/**/*.*',recursive=True))
defined=collections.defaultdict(set)
for root in ['src/main/res']+glob.glob('target/aars/*/res'):
    for f in glob.glob(root+'/*/*'):
        d=os.path.basename(os.path.dirname(f)); typ=d.split('-')[0]
        if typ=='values':
            t=open(f,errors='replace').read()
            for tag,name in re.findall(r'<(string|color|dimen|array|string-array|integer-array|plurals|bool|integer|style|attr|item type="id"|declare-styleable)\b[^>]*?name="([^"]+)"',t):
                tag={'string-array':'array','integer-array':'array','item type="id"':'id'}.get(tag,tag)
                defined[tag].add(name.replace('.','_'))
            for name in re.findall(r'<item[^>]*type="([a-z]+)"[^>]*name="([^"]+)"',t): defined[name[0]].add(name[1])
            for name in re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="([a-z]+)"',t): defined[name[1]].add(name[0])
        else:
            defined[typ].add(os.path.splitext(os.path.basename(f))[0].split('.')[0])
        if typ in('layout','menu') or typ=='values':
            for i in re.findall(r'@\+id/([A-Za-z0-9_]+)',open(f,errors='replace').read()): defined['id'].add(i)
pins={}
for path,typ in CLASSES.items():
    p=os.path.join(J,path)
    if not os.path.exists(p): continue
    cls=os.path.basename(path)[:-5]
    text=open(p).read()
    for name,num in re.findall(r'\b([A-Za-z_][A-Za-z0-9_]*)\s*=\s*(\d{10})\s*;',text):
        num=int(num); t=typ or {0x10:'plurals'}.get((num>>16)&0xff)
        if not re.search(r'\b'+cls+r'\.`?'+name+r'\b',src): continue
        if t!='id' and name not in defined.get(t,()): continue
        key=(t,name)
        if key in pins and pins[key]!=num: print('CONFLICT',key,pins[key],num); continue
        pins[key]=num
nums=collections.Counter(pins.values())
out=['<?xml version="1.0" encoding="utf-8"?>','<!-- Pins the resource names that the numeric id classes hand out at their numbers. -->','<resources>']
for (t,n),v in sorted(pins.items(),key=lambda kv:kv[1]):
    if nums[v]>1: print('DUP NUMBER',t,n,v)
    if t=='id': out.append(f'    <item type="id" name="{n}" />')
    out.append(f'    <public type="{t}" name="{n}" id="0x{v:08x}" />')
out.append('</resources>')
open('src/main/res/values/public.xml','w').write('\n'.join(out)+'\n')
print(len(pins),'pinned', collections.Counter(t for t,_ in pins))
